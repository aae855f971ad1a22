/*
 * Binds the navigation drawer's two-level expandable list for the expandable RecyclerView library.
 * Parent rows are CategoryNode items, styled by their index field: image, divider lines, arrow and
 * bold header, plus click handlers. Child rows are SimpleOption entries that show their label and
 * report taps through FilterOptionClickListener. The library calls the onCreate methods to inflate
 * rows and the onBind methods to fill recycled holders, so parent binding resets the image
 * container and title font before styling. ParentViewHolder swaps the arrow drawable and calls the
 * library's expandView or collapseView.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.R;

public final class NavDrawerAdapter extends com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter {
    public final Context context;

    public final androidx.fragment.app.FragmentManager fragmentManager;

    /**
     * One editor is created in the constructor and kept, so every edit made through it shares one
     * pending-change buffer until it is applied or committed.
     */
    public final SharedPreferences.Editor configEditor;
    public final SharedPreferences configPreferences;

    public final LayoutInflater inflater;

    /**
     * The list goes to the library superclass, which uses it as the parent rows.
     */
    public NavDrawerAdapter(Context context, androidx.fragment.app.FragmentManager fragmentManager,
                            ArrayList list) {
        super(list);

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.configPreferences = context.getSharedPreferences(
                "configurationPreference",
                Context.MODE_PRIVATE
        );
        this.configEditor = configPreferences.edit();

        context.getSharedPreferences("customerPreference", Context.MODE_PRIVATE);

        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onBindChildViewHolder(
            com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder viewHolder, int position, Object object) {
        // Both casts assume only holders from onCreateChildViewHolder and SimpleOption children
        // reach this method. Anything else throws ClassCastException.
        ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;
        SimpleOption option = (SimpleOption) object;

        // The background is set on every bind, so every recycled child row uses
        // light_border_color.
        childViewHolder.itemView.setBackgroundColor(
                androidx.core.content.ContextCompat.getColor(
                        context,
                        R.color.light_border_color
                )
        );
        childViewHolder.titleView.setText(option.label);

        // A new listener is created per bind, which ties a recycled row to its current option
        // rather than to the one it showed before.
        childViewHolder.itemView.setOnClickListener(
                new FilterOptionClickListener(
                        this,
                        option
                )
        );
    }

    @Override
    public final void onBindParentViewHolder(
            com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder viewHolder, int position,
                          com.bignerdranch.expandablerecyclerview.Model.ParentListItem object) {
        // Same cast assumption as for children: the holder must come from onCreateParentViewHolder
        // and the item must be a CategoryNode.
        ParentViewHolder parentViewHolder = (ParentViewHolder) viewHolder;
        CategoryNode categoryNode = (CategoryNode) object;

        parentViewHolder.titleView.setText(categoryNode.title);

        int indexType = categoryNode.index;

        View lineView = parentViewHolder.lineView;
        View secondLineView = parentViewHolder.secondLineView;

        TextView titleView = parentViewHolder.titleView;
        CircleImageView imageView =
                parentViewHolder.imageView;

        // The node's categoryId serves as the image address below. An empty string selects the
        // placeholder, and a null value would throw on equals in every case that loads an image.
        String imageUrl = categoryNode.categoryId;
        // This list may be null; the wiring after the switch checks for that. Case 1 reads its
        // size, though, so nodes with index 1 need a non-null list.
        List<SimpleOption> items = categoryNode.items;

        ((LinearLayout) imageView.getParent()).setVisibility(View.VISIBLE);
        // Case 15 hides the image container and bolds the title. Because holders are recycled, the
        // container visibility and this font are reset on every bind, before the switch.
        titleView.setTypeface(Typeface.DEFAULT);

        // Index values with no case, such as 3, 13 or 14, get only the reset above and no image or
        // arrow change.
        switch (indexType) {
            case 1:
                // With an empty address the placeholder is loaded directly. Otherwise a white
                // filter replaces the one set in the holder constructor, and the image loads with
                // the placeholder shown until it arrives.
                if (imageUrl.equals(""))
                    Picasso.get()
                            .load(R.drawable.placeholder)
                            .into(imageView, null);
                else {
                    imageView.setColorFilter(
                            Color.parseColor("#FFFFFF"),
                            PorterDuff.Mode.DST_ATOP);

                    RequestCreator request = Picasso.get().load(imageUrl);
                    request.placeholder(R.drawable.placeholder);
                    request.into(imageView, null);
                }

                // With zero or one child the arrow is cleared and a title tap goes to
                // CategoryClickListener for this node. With more children the title gets a down
                // arrow in the right slot. setClickable(false) must come after
                // setOnClickListener(null), because setting any listener, even null, marks the
                // view clickable.
                if (items.size() == 1 || items.size() == 0) {
                    titleView.setCompoundDrawables(
                            null, null,
                            null, null
                    );
                    titleView.setOnClickListener(
                            new CategoryClickListener(
                                    this,
                                    categoryNode
                            )
                    );
                } else {
                    titleView.setOnClickListener(null);
                    titleView.setClickable(false);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            R.drawable.down_arrow,
                            0
                    );
                }
                break;

            case 2:
                // The node's position field is used as a drawable resource id. It is set at once,
                // then also loaded through Picasso with the placeholder, so the Picasso result
                // ends up in the view.
                imageView.setImageDrawable(
                        androidx.core.content.ContextCompat.getDrawable(
                                context, categoryNode.position
                        )
                );
                RequestCreator iconRequest = Picasso.get().load(categoryNode.position);
                iconRequest.placeholder(R.drawable.placeholder);
                iconRequest.into(imageView, null);

                // The arguments are left, top, right, bottom, so right-to-left layouts get the
                // arrow on the left and others get it on the right.
                if (context.getResources().getBoolean(R.bool.is_right_to_left)) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.down_arrow,
                            0,
                            0,
                            0
                    );
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            R.drawable.down_arrow,
                            0
                    );
                }
                break;

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // Same image handling as case 1; the title's arrow and listener are not touched.
                if (imageUrl.equals(""))
                    Picasso.get()
                            .load(R.drawable.placeholder)
                            .into(imageView, null);
                else {
                    imageView.setColorFilter(
                            Color.parseColor("#FFFFFF"),
                            PorterDuff.Mode.DST_ATOP);

                    RequestCreator request = Picasso.get().load(imageUrl);
                    request.placeholder(R.drawable.placeholder);
                    request.into(imageView, null);
                }
                break;

            case 15:
                ((LinearLayout) imageView.getParent()).setVisibility(View.GONE);
                // Section header: no image, bold title, first divider shown and second hidden.
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                lineView.setVisibility(View.VISIBLE);
                secondLineView.setVisibility(View.GONE);
                break;

            case 16:
                // Same image handling as case 1.
                if (imageUrl.equals(""))
                    Picasso.get()
                            .load(R.drawable.placeholder)
                            .into(imageView, null);
                else {
                    imageView.setColorFilter(
                            Color.parseColor("#FFFFFF"),
                            PorterDuff.Mode.DST_ATOP);

                    RequestCreator request = Picasso.get().load(imageUrl);
                    request.placeholder(R.drawable.placeholder);
                    request.into(imageView, null);
                }
                break;

            // This case also makes the image container visible and swaps to the second divider.
            case 17:
                lineView.setVisibility(View.GONE);

                ((LinearLayout) imageView.getParent()).setVisibility(View.VISIBLE);
                secondLineView.setVisibility(View.VISIBLE);

                if (imageUrl.equals(""))
                    Picasso.get()
                            .load(R.drawable.placeholder)
                            .into(imageView, null);
                else {
                    imageView.setColorFilter(
                            Color.parseColor("#FFFFFF"),
                            PorterDuff.Mode.DST_ATOP);

                    RequestCreator request = Picasso.get().load(imageUrl);
                    request.placeholder(R.drawable.placeholder);
                    request.into(imageView, null);
                }
                break;
        }

        // Rows with a child list, even an empty one, get ClickDelegate for the holder. Rows whose
        // items is null get MenuItemClickListener with the node, its adapter position and the raw
        // item.
        if (items != null) {
            parentViewHolder.itemView.setOnClickListener(
                    new ClickDelegate(parentViewHolder)
            );
        } else {
            parentViewHolder.itemView.setOnClickListener(
                    new MenuItemClickListener(
                            this, categoryNode,
                            position, object
                    )
            );
        }
    }

    @Override
    public final com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder onCreateChildViewHolder(
            ViewGroup parent) {
        // attachToRoot is false so the parent supplies layout params while the RecyclerView
        // attaches the view itself. Attaching here would add it to the parent twice.
        View itemView = inflater.inflate(
                R.layout.list_nav_drawer_child,
                parent, false
        );
        return new ChildViewHolder(itemView);
    }

    @Override
    public final com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder onCreateParentViewHolder(
            ViewGroup parent) {
        View itemView = inflater.inflate(
                R.layout.list_nav_drawer_parent,
                parent, false
        );
        return new ParentViewHolder(itemView);
    }

    /**
     * This is an inner class so its click handler can read the adapter's context for the
     * right-to-left flag.
     */
    public final class ParentViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder {
        public final TextView titleView;
        public final CircleImageView imageView;
        public final View lineView;
        public final View secondLineView;

        public ParentViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(
                    R.id.nav_drawer_parent_title
            );
            this.imageView = itemView.findViewById(
                    R.id.nav_drawer_parent_image
            );
            this.lineView = itemView.findViewById(R.id.line_view);
            this.secondLineView = itemView.findViewById(R.id.line_view1);

            // Each new holder starts with a color filter from AppUtils.randomColor(). Parent
            // binding replaces it with white whenever it loads an image address.
            imageView.setColorFilter(
                    AppUtils.randomColor(),
                    PorterDuff.Mode.DST_ATOP
            );
        }

        @Override
        public final void onExpansionToggled(boolean showDownArrow) {
            // true shows the down arrow and false the up arrow, always in the right slot, whereas
            // onClick follows the layout direction.
            if (showDownArrow) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.down_arrow,
                        0
                );
            } else
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.up_arrow,
                        0
                );
        }

        /**
         * The arrow and the call follow isExpanded(). When expanded, the down arrow is shown and
         * collapseView() runs; otherwise the up arrow is shown and expandView() runs. The slot
         * side follows is_right_to_left.
         */
        @Override
        public final void onClick(View view) {
            boolean rtl = context.getResources().getBoolean(R.bool.is_right_to_left);
            TextView textView = titleView;

            if (rtl) {
                if (!isExpanded()) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.up_arrow,
                            0,
                            0,
                            0
                    );
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.down_arrow,
                            0,
                            0,
                            0
                    );
                    collapseView();
                    return;
                }
            } else if (!isExpanded()) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.up_arrow,
                        0
                );
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.down_arrow,
                        0
                );
                collapseView();
                return;
            }

            // Reached only when the row is not expanded, because both expanded branches return
            // right after collapseView().
            expandView();
        }
    }

    /**
     * Holds only the title view, which onBindChildViewHolder fills.
     */
    public final class ChildViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder {
        public final TextView titleView;

        public ChildViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(
                    R.id.nav_drawer_child_title
            );
        }
    }
}
