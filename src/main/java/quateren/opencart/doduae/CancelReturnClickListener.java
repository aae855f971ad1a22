/*
 * Handles taps on an order row's cancel-return button. It reads the order id and row position from
 * the view's tag and stores the position on the adapter. It then shows a yes/no dialog: Yes hands
 * the order id to ConfirmCancelReturnListener, and No only closes the dialog.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public final class CancelReturnClickListener implements View.OnClickListener {
   public final MyorderActivity.OrdersAdapter adapter;

   @java.lang.Override
   public final void onClick(android.view.View view) {
      // The tag is set in onBindViewHolder as orderId + "/" + position. For example, "1042/3"
      // gives orderId "1042" and position 3.
      String[] parts = ((String) view.getTag()).split("/");
      String orderId = parts[0];
      int position = Integer.parseInt(parts[1]);
      // Stored before the dialog opens so that cancelReturnResponse can update this same row when
      // the request answers.
      adapter.selectedPosition = position;
      Dialog dialog = new Dialog(adapter.context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Back presses and outside taps do not close the dialog; only Yes or No does.
      dialog.setCancelable(false);
      dialog.setContentView(R.layout.custome_exit_dialoge);
      ((TextView) dialog.findViewById(R.id.dialoge_message))
            .setText(adapter.getActivity().getResources()
                  .getString(R.string.are_you_sure_want_to_cancel_return_order));
      ((Button) dialog.findViewById(R.id.btnYes))
            .setOnClickListener(new ConfirmCancelReturnListener(this, dialog, orderId));
      ((Button) dialog.findViewById(R.id.btnNo))
            .setOnClickListener(new DismissDialogClickListener(dialog));
      dialog.show();
   }

   public CancelReturnClickListener(MyorderActivity.OrdersAdapter adapter) {
      super();
      this.adapter = adapter;
   }
}
