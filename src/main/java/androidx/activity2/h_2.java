/*
 * Runnable that delivers a stored result for one request code. It looks up the key registered for
 * the code, then either hands the result's value to that key's callback or, when no callback is
 * present, removes the key from registry.g and stores the value in registry.f under the key.
 */
package androidx.activity2;

import registry.ActivityResultCallback;
import registry.ActivityResultRegistry;
import results.ResultTypes;

public final class h_2 implements Runnable {
    public final j_2$a c;
    public final int a;
    public final ResultTypes.ActivityResult b;

    public h_2(j_2$a registry, int requestCode, ResultTypes.ActivityResult result) {
        this.c = registry;
        this.a = requestCode;
        this.b = result;
    }

    @Override
    public final void run() {
        Object obj = this.b.a;
        ActivityResultRegistry registry = this.c;
        String key = (String) registry.a.get(this.a);
        // A request code with no key in registry.a means the result is dropped and nothing is
        // stored.
        if (key != null) {
            ActivityResultRegistry.a_2 callbackInfo = (ActivityResultRegistry.a_2) registry.e.get(key);
            if (callbackInfo != null) {
                ActivityResultCallback callback = callbackInfo.a;
                if (callback != null) {
                    // The callback runs only if the key could be removed from d. A second run for
                    // the same key finds it gone and returns without delivering or storing the
                    // value.
                    if (registry.d.remove(key)) {
                        callback.a(obj);
                        return;
                    }
                    return;
                }
            }
            // No active callback: keep the result until one is registered
            registry.g.remove(key);
            registry.f.put(key, obj);
        }
    }
}
