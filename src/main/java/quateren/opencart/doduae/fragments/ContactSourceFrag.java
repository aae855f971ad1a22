/*
 * Bottom sheet offering two ways to reach customer service: opening the phone dialer with a fixed
 * number, or opening ChatActivity. The chat row appears only when AppConfig.chatEnabled is set.
 * The help menu section of the shared layout is hidden. Office hours from HomeActivity's static
 * string are shown as HTML when present.
 */
package quateren.opencart.doduae.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zopim.android.sdk.api.ZopimChat;

import quateren.opencart.doduae.ChatActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import config.AppConfig;
import quateren.opencart.doduae.help.CustomerHelpMenuFrag;

public class ContactSourceFrag extends BottomSheetDialogFragment {

    private static final String ARG_PARAM1 = "Argument_1";
    private static final String CANCEL_REASONS = "Argument_2";
    TextView heading,call_customerService,chat_customercare;

    CustomerHelpMenuFrag.HelpCustomerAdapter helpCustomerAdapter;
    public ContactSourceFrag() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.contact_customerserive_layout, container, false);
        call_customerService = (TextView) view.findViewById(R.id.call_customerservice);
        chat_customercare = (TextView) view.findViewById(R.id.chat_customercare);
        heading = (TextView) view.findViewById(R.id.heading);
        // The heading is bolded and padded in code rather than in the layout.
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        heading.setPadding(5,5,5,5);
        heading.setText(getActivity().getResources().getString(R.string.place_order_through));
        // The chat entry is visible only when the chat flag in AppConfig is set.
        if (AppConfig.chatEnabled) {
            chat_customercare.setVisibility(View.VISIBLE);
        } else {
            chat_customercare.setVisibility(View.GONE);
        }
        call_customerService.setOnClickListener(callCustomerServiceListener);
         chat_customercare.setOnClickListener(chatCustomerServiceListener);
        // The shared layout includes a help menu that this sheet does not show.
        View helpMenu = view.findViewById(R.id.help_menu);
        helpMenu.setVisibility(View.GONE);
        TextView officTiming = (TextView) view.findViewById(R.id.office_timeing_txt);
        // Office hours are set only when non-null and non-empty; otherwise the layout's own text
        // stays.
        if(HomeActivity.Office_timing !=null && !HomeActivity.Office_timing.equalsIgnoreCase("")){
            officTiming.setText(Html.fromHtml(HomeActivity.Office_timing));
        }

        return view;
    }

    /**
     * We are Starting the Chat with customer care
     */
    protected View.OnClickListener chatCustomerServiceListener = new View.OnClickListener() {
        // Opens the chat screen, then records a chat event labelled with a string resource through
        // the chat SDK.
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            startActivity(intent);
            ZopimChat.trackEvent(getActivity().getResources().getString(R.string.chat_from_androd_app));
        }
    };

    /**
     * Making Phone Call with customer care.
     */
    protected View.OnClickListener callCustomerServiceListener = new View.OnClickListener() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call,
        // so no call permission is needed.
        @Override
        public void onClick(View v) {
            Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",
                    "+15550100000", null));
            startActivity(call_intent);
        }
    };

}
