/*
 * Shows a full-height bottom sheet of contact options: an in-app chat opened through the Zendesk
 * messaging screen, the host's openWhatsapp action, a phone dialer and the ContactUsForm screen.
 * onCreate stores the display height in sheetHeight, and setupDialog then uses it to size the
 * inflated content and wires every row. A global layout listener expands the sheet after layout.
 * The context field is set by the one-argument constructor or by onCreate, and the chat, call and
 * complaint click handlers read it. AppConfig flags decide whether the chat and openWhatsapp rows
 * are visible.
 */
package app.cart2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import util.DisplayUtils;
import app.ui.MainActivity2;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.help.ContactUsForm;
import config.AppConfig;

import zendesk.answerbot.AnswerBotEngine;
import zendesk.chat.ChatEngine;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.messaging.Engine;
import zendesk.messaging.MessagingActivity;
import zendesk.support.SupportEngine;

public class ContactUsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Height taken from the Point returned by DisplayUtils.getDisplaySize in onCreate; setupDialog
     * applies it as the content view's layout height, so it must be set before the dialog is
     * built.
     */
    public int sheetHeight;
    public View contentView;
    public Context context;

    /**
     * Fragments need a public no-argument constructor for recreation. This one leaves context
     * unset until onCreate takes the host activity, which the click handlers read.
     */
    public ContactUsSheet() {
    }

    /**
     * Stores the activity as the context the click handlers use to start chat, dialer and form
     * screens.
     */
    public ContactUsSheet(androidx.fragment.app.FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers recreation through the no-argument constructor, where context is still null.
        if (context == null) context = getActivity();
        getActivity().getSharedPreferences("configureView", Context.MODE_PRIVATE);
        getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // Get the current display size
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point displaySize = DisplayUtils.getDisplaySize(display);
        sheetHeight = displaySize.y;
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflate the sheet content and size it to the display height
        dialog.setContentView(contentView = View.inflate(getContext(), R.layout.contact_us_sources_layout, null));
        // Layout params exist only because setContentView has just put the view into the dialog's
        // container; the view was inflated with a null root and had none before.
        contentView.getLayoutParams().height = sheetHeight;

        // Set gravity for the dialog window
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View parent = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();

        // Expand the bottom sheet once it has been laid out
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // design_bottom_sheet is the material library's container that holds the content
                // view and carries the BottomSheetBehavior.
                FrameLayout bottomSheet = (FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) ContactUsSheet.this.getDialog())
                        .findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        });

        // Set up UI elements and listeners for the contentView
        ((RelativeLayout) contentView.findViewById(R.id.heading_layout)).setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        ((ImageButton) dialog.findViewById(R.id.close_dialogbox)).setOnClickListener(new DismissListener(dialog));

        RelativeLayout chatUsLayout = (RelativeLayout) dialog.findViewById(R.id.chat_us_layout);
        if (AppConfig.chatEnabled) {
            chatUsLayout.setVisibility(View.VISIBLE);
        } else {
            chatUsLayout.setVisibility(View.GONE);
        }
        // The listener is set even when the row is GONE, but a gone view gets no clicks.
        chatUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Context context = ContactUsSheet.this.context;
                // The anonymous identity is set on the Zendesk singleton before the engines are
                // created and the messaging screen opens.
                Identity identity = new AnonymousIdentity.Builder()
                        .withNameIdentifier("")
                        .withEmailIdentifier("")
                        .build();

                Zendesk.INSTANCE.setIdentity(identity);
                AnswerBotEngine answerBotEngine = AnswerBotEngine.engine();
                Engine messagingEngine = SupportEngine.engine();
                ChatEngine chatEngine = ChatEngine.engine();

                // The engines are passed as answer bot, chat, then support, and the screen starts
                // from the sheet's stored context.
                MessagingActivity.builder()
                        .withBotLabelStringRes(R.string.my_bot_name)
                        .withBotAvatarDrawable(R.drawable.zui_ic_default_avatar_16)
                        .withEngines(answerBotEngine, chatEngine, messagingEngine)
                        .show(context);
            }
        });

        RelativeLayout whatsappLayout = (RelativeLayout) dialog.findViewById(R.id.whatsapp_layout);
        if (AppConfig.whatsappEnabled) {
            whatsappLayout.setVisibility(View.VISIBLE);
        } else {
            whatsappLayout.setVisibility(View.GONE);
        }
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((MainActivity2) getActivity()).openWhatsapp();
            }
        });


        TextView officeTimeText = (TextView) dialog.findViewById(R.id.office_timeing_txt_online);
        // The layout's own text stays unless officeTime is non-null and not empty; its HTML markup
        // is rendered through Html.fromHtml.
        if (HomeActivity.officeTime != null && !HomeActivity.officeTime.equalsIgnoreCase("")) {
            officeTimeText.setText(Html.fromHtml(HomeActivity.officeTime));
        }

        RelativeLayout callUsLayout = (RelativeLayout) dialog.findViewById(R.id.call_us_layout);
        callUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String phoneNumber = ContactUsSheet.this.context.getResources().getString(R.string.dod_phone_number);
                // ACTION_DIAL opens the dialer with the number filled in and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                ContactUsSheet.this.context.startActivity(intent);
            }
        });

        RelativeLayout complainUsLayout = (RelativeLayout) dialog.findViewById(R.id.complain_us_layout);
        complainUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent contactUsIntent = new Intent(ContactUsSheet.this.context, ContactUsForm.class);
                // With CLEAR_TOP plus SINGLE_TOP, an existing ContactUsForm in the task is brought
                // forward, with the activities above it removed, and gets the intent again instead
                // of a second copy being started.
                contactUsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ContactUsSheet.this.context.startActivity(contactUsIntent);
            }
        });
    }
}
