/*
 * Supplies the three kotlinx coroutine dispatchers this program injects. Each method returns the
 * library's shared dispatcher and carries a qualifier annotation so that three values of the same
 * type can be told apart. The module is a stateless singleton reached through INSTANCE, which is
 * how the factory classes call it.
 */
package ai.tabby.android.internal.di.module;

public final class DispatcherModule {
    public static final ai.tabby.android.internal.di.module.DispatcherModule INSTANCE = new ai.tabby.android.internal.di.module.DispatcherModule();
    
    private DispatcherModule() {
        super();
    }
    
    @ai.tabby.android.internal.di.module.DefaultDispatcher()
    public final kotlinx.coroutines.CoroutineDispatcher provideDefaultDispatcher() {
        return kotlinx.coroutines.Dispatchers.getDefault();
    }
    
    @ai.tabby.android.internal.di.module.IoDispatcher()
    public final kotlinx.coroutines.CoroutineDispatcher provideIoDispatcher() {
        return kotlinx.coroutines.Dispatchers.getIO();
    }
    
    @ai.tabby.android.internal.di.module.MainDispatcher()
    public final kotlinx.coroutines.CoroutineDispatcher provideMainDispatcher() {
        // Dispatchers.Main needs a platform main-thread dispatcher, which on Android is the UI
        // thread.
        return kotlinx.coroutines.Dispatchers.getMain();
    }
}
