/*
 * Click listener for a category row that starts CategoryActivity through the adapter's context. It
 * passes the category's mpath as the extra "ID" and its title as "CATEGORY_NAME".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.CategoryActivity;

public final class CategoryClickListener implements View.OnClickListener {
    public final NavDrawerAdapter host;
    public final CategoryNode category;

    public CategoryClickListener(NavDrawerAdapter categoryHost, CategoryNode selectedCategory) {
        this.host = categoryHost;
        this.category = selectedCategory;
    }

    @Override
    public final void onClick(View view) {
        NavDrawerAdapter categoryHost = this.host;
        Intent intent = new Intent(categoryHost.context, (Class<?>) CategoryActivity.class);
        // The "ID" extra carries mpath, not categoryId.
        intent.putExtra("ID", this.category.mpath);
        intent.putExtra("CATEGORY_NAME", this.category.title);
        categoryHost.context.startActivity(intent);
    }
}
