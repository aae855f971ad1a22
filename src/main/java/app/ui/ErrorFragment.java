/*
 * Shows the fragment_error layout as a full-screen dialog tinted with AppConfig.themeColor.
 * onCreateDialog builds a title-less, undimmed window with an opaque background, and onCreateView
 * supplies the content. Its buttons either dismiss the page, open the contact form on top of it,
 * or replace it with the search dialog.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;

import app.cart2.ContactFragment;
import config.AppConfig;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;

/**
 * Full-screen error page with search, contact, back and continue actions. The back, continue and
 * back-arrow buttons all call dismiss().
 */
public class ErrorFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Shows the shared search container, closes this page, then opens SearchFragment as a
     * cancelable dialog tagged "search" through the fragment manager this page was added to.
     */
    public final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            HomeActivity.searchContainer.setVisibility(View.VISIBLE);
            ErrorFragment.this.dismiss();
            FragmentManager fragmentManager = ErrorFragment.this.getParentFragmentManager();
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            SearchFragment searchFragment = new SearchFragment();
            searchFragment.setCancelable(true);
            // show(transaction, tag) adds the fragment to the transaction and commits it.
            searchFragment.show(fragmentTransaction, "search");
        }
    };

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        // Placeholder content; DialogFragment puts the view returned by onCreateView into the
        // dialog in its place.
        RelativeLayout view = new RelativeLayout(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // MATCH_PARENT both ways, so the dialog window fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Color.parseColor throws IllegalArgumentException if the configured theme color is not a
        // valid color string, and then no dialog is created.
        dialog.getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        // An opaque white background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Turns off dimming of whatever lies behind the dialog window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the DialogFragment places this view itself, not the
        // container.
        View rootView = layoutInflater.inflate(R.layout.fragment_error, viewGroup, false);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar);
        // The app bar and the status bar both take the same theme color.
        appBarLayout.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        TextView search = rootView.findViewById(R.id.search_btn);
        search.setOnClickListener(searchClickListener);
        Button contactButton = rootView.findViewById(R.id.contact_us_btn);
        // The contact and continue buttons are themed with the app color; the back button and back
        // arrow keep their layout styling.
        MainActivity2.applyButtonTheme(contactButton, AppConfig.themeColor);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Uses the activity's support fragment manager and does not dismiss this page, so
                // the contact form appears above it.
                FragmentManager fragmentManager = ErrorFragment.this.getActivity().getSupportFragmentManager();
                ContactFragment contactFragment = new ContactFragment();
                contactFragment.setCancelable(true);
                contactFragment.show(fragmentManager, "contactSourceFrag");
            }
        });
        Button backBtn = rootView.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ErrorFragment.this.dismiss();
            }
        });
        Button continueButton = rootView.findViewById(R.id.continue_btn);
        MainActivity2.applyButtonTheme(continueButton, AppConfig.themeColor);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ErrorFragment.this.dismiss();
            }
        });
        ImageView backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ErrorFragment.this.dismiss();
            }
        });
        return rootView;
    }
}
