/*
 * Bottom sheet offering ways to reach customer service: a phone dial, a Zendesk messaging chat and
 * a WhatsApp shortcut. onCreateView binds the three buttons to listeners held as fields and shows
 * chat and WhatsApp only when AppConfig enables them. It also hides the help menu and fills the
 * office hours from HomeActivity's static text. Chat opens Zendesk messaging for an anonymous user
 * with the Answer Bot, Chat and Support engines.
 */
package app.cart2;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;

import config.AppConfig;
import app.ui.MainActivity2;

import zendesk.answerbot.AnswerBotEngine;
import zendesk.chat.ChatEngine;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.messaging.Engine;
import zendesk.messaging.MessagingActivity;
import zendesk.support.SupportEngine;

public class ContactFragment extends BottomSheetDialogFragment {
    public TextView callButton;
    public TextView chatButton;
    public TextView headingView;

    public TextView whatsAppButton;

    public ContactFragment() {
        // Required empty public constructor
    }


    @Override
    public final void onCreate(Bundle bundle) {
        getArguments();
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.contact_customerserive_layout, viewGroup, false);
        this.callButton =  inflate.findViewById(R.id.call_customerservice);
        this.chatButton =  inflate.findViewById(R.id.chat_customercare);
        this.whatsAppButton = inflate.findViewById(R.id.whatsapp_help);
        this.whatsAppButton.setOnClickListener(this.whatsAppListener);
        // The flags are read on each view creation, so a change shows the next time the sheet
        // opens.
        if (AppConfig.whatsappEnabled) {
            this.whatsAppButton.setVisibility(View.VISIBLE);
        } else {
            this.whatsAppButton.setVisibility(View.GONE);
        }
        this.headingView = inflate.findViewById(R.id.heading);
        this.headingView.setTypeface(Typeface.DEFAULT_BOLD);
        // setPadding takes pixels, so 5 is not scaled for screen density.
        this.headingView.setPadding(5, 5, 5, 5);
        this.headingView.setText(getActivity().getResources().getString(R.string.contact_us));
        if (AppConfig.chatEnabled) {
            this.chatButton.setVisibility(View.VISIBLE);
        } else {
            this.chatButton.setVisibility(View.GONE);
        }
        this.callButton.setOnClickListener(this.callListener);
        this.chatButton.setOnClickListener(this.chatListener);
        inflate.findViewById(R.id.help_menu).setVisibility(View.GONE);
        TextView officeTimeText = inflate.findViewById(R.id.office_timeing_txt);
        // Office hours replace the layout's text only when the static text is non-null and
        // non-empty, and it is rendered as HTML.
        if (!(HomeActivity.officeTime == null || HomeActivity.officeTime.equalsIgnoreCase(""))) {
            officeTimeText.setText(Html.fromHtml(HomeActivity.officeTime));
        }
        return inflate;
    }
    public final View.OnClickListener chatListener=new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            FragmentActivity activity = getActivity();
            String emptyIdentifier = "";
            // Empty name and email give an anonymous identity with no contact details; it is set
            // on the Zendesk singleton before the screen opens.
            Identity identity = new AnonymousIdentity.Builder().withNameIdentifier(emptyIdentifier).withEmailIdentifier(emptyIdentifier).build();
            Zendesk.INSTANCE.setIdentity(identity);
            AnswerBotEngine answerBotEngine = AnswerBotEngine.engine();

            Engine messagingEngine =  SupportEngine.engine();
                ChatEngine chatEngine = ChatEngine.engine();
                // The bot label and avatar come from app resources; the engines are passed as
                // Answer Bot, then Chat, then Support.
                MessagingActivity.builder().withBotLabelStringRes(R.string.my_bot_name).withBotAvatarDrawable(R.drawable.zui_ic_default_avatar_16).withEngines(answerBotEngine, chatEngine, messagingEngine).show(activity);
        }
    };
    public final View.OnClickListener callListener=new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", getActivity().getResources().getString(R.string.dod_phone_number), (String) null)));
        }
    };
    /**
     * The host activity must be a MainActivity2, or the cast throws.
     */
    public final View.OnClickListener whatsAppListener =new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ((MainActivity2) getActivity()).openWhatsapp();
        }
    };


}
