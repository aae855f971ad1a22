/*
 * Handles taps on HomeItemAdapter rows, using the tapped view's tag as the index into
 * adapter.items. A node with order 1, or with order 0 and more than one child, is reported to
 * adapter.listener, marked as selected, redrawn and passed to loadSection. A node with no children
 * opens CategoryActivity. The two checks are independent, so an order-1 node without children does
 * both.
 */
package app.wishlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.CategoryActivity;
import app.model.MenuNode;

public final class CategoryItemClickListener implements View.OnClickListener
{
    public final HomeItemAdapter adapter;

    public CategoryItemClickListener(final HomeItemAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view)
    {
        // The tag must be a boxed Integer. A null tag throws on unboxing, and a tag of another
        // type throws ClassCastException.
        final int intValue = (int)view.getTag();
        final HomeItemAdapter adapter = this.adapter;
        final String title = adapter.items.get(intValue).title;
        final String path = adapter.items.get(intValue).path;
        final MenuNode menuNode = adapter.items.get(intValue);
        if (adapter.items.get(intValue).order == 1) {
            adapter.listener.onItemSelected(title, path);
            adapter.selectedPosition = intValue;
            // Thread.run is called directly rather than start, so the refresh completes on the
            // current thread before loadSection runs.
            new Thread((Runnable)new NotifyRunnable(adapter)).run();
            adapter.loadSection(path);
        }
        else if (adapter.items.get(intValue).order == 0 && menuNode.children.size() > 1) {
            adapter.listener.onItemSelected(title, path);
            adapter.selectedPosition = intValue;
            new Thread((Runnable)new NotifyRunnable(adapter)).run();
            adapter.loadSection(path);
        }
        if (menuNode.children.size() <= 0) {
            Intent intent;
            Context context;
            if (path.equals("deals")) {
                if (adapter.context.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false)) {
                    adapter.app.getClass();
                    intent = new Intent(adapter.context, (Class)CategoryActivity.class);
                }
                else {
                    adapter.app.getClass();
                    intent = new Intent(adapter.context, (Class)CategoryActivity.class);
                }
            }
            else if (path.equals("promotion")) {
                if (adapter.context.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false)) {
                    adapter.app.getClass();
                    intent = new Intent(adapter.context, (Class)CategoryActivity.class);
                }
                else {
                    adapter.app.getClass();
                    intent = new Intent(adapter.context, (Class)CategoryActivity.class);
                }
            }
            else {
                adapter.app.getClass();
                intent = new Intent(adapter.context, (Class)CategoryActivity.class);
            }
            // The path is passed as ID and the title as CATEGORY_NAME. Together, CLEAR_TOP and
            // SINGLE_TOP reuse an existing CategoryActivity on the task's back stack instead of
            // stacking a new one.
            intent.putExtra("ID", path);
            intent.putExtra("CATEGORY_NAME", title);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context = adapter.context;
            context.startActivity(intent);
        }
    }
}
