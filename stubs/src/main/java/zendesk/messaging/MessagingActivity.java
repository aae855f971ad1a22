// Stand-in for the Zendesk messaging SDK (com.zendesk:messaging), which no registry serves. The
// builder keeps the bot label, avatar and engines; show() opens no chat screen and only logs.
package zendesk.messaging;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class MessagingActivity {

    private MessagingActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int botLabelRes;
        private int botAvatarRes;
        private List<Engine> engines;

        public Builder withBotLabelStringRes(int botLabelRes) {
            this.botLabelRes = botLabelRes;
            return this;
        }

        public Builder withBotAvatarDrawable(int botAvatarRes) {
            this.botAvatarRes = botAvatarRes;
            return this;
        }

        public Builder withEngines(Engine... engines) {
            this.engines = Arrays.asList(engines);
            return this;
        }

        public void show(Context context) {
            Log.i("MessagingActivity", "chat is not available in this build; engines " + engines);
        }
    }
}
