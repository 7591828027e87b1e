/*
 * Builds Dagger components on demand and injects dependencies into the connect service, the chat
 * activity and the two list fragments. Each inject call first builds a fresh ConnectComponent from
 * the application's AppComponent. It then wraps that in a new chat or directory component when
 * needed, so nothing is cached between calls and every injection gets its own component graph.
 * Fragments must already be attached, because their activity is the Context used to reach the app
 * component.
 */
package prilatia.net.optixapp.connect.di;

import android.content.Context;

import androidx.fragment.app.Fragment;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.connect.ConnectService;
import prilatia.net.optixapp.connect.chat.ChatActivity;
import prilatia.net.optixapp.connect.chat.ChatComponent;
import prilatia.net.optixapp.connect.chat.ChatConversationsListFragment;
import prilatia.net.optixapp.connect.chat.ChatModule;
import prilatia.net.optixapp.connect.chat.DaggerChatComponent;
import prilatia.net.optixapp.connect.directory.DaggerDirectoryComponent;
import prilatia.net.optixapp.connect.directory.DirectoryComponent;
import prilatia.net.optixapp.connect.directory.DirectoryListFragment;

public class ConnectInjector {

    /**
     * Called again by every inject and child-component method, so each call produces a separate
     * ConnectComponent over the same AppComponent.
     */
    private static ConnectComponent connectComponent(Context context) {
        return DaggerConnectComponent.builder()
                .appComponent(PrilatiaApplication.appComponent(context))
                .build();
    }

    /**
     * The ChatModule is supplied explicitly here, while the directory builder below is left to
     * create its own module.
     */
    private static ChatComponent chatComponent(Context context) {
        return DaggerChatComponent.builder()
                .connectComponent(connectComponent(context))
                .chatModule(new ChatModule())
                .build();
    }

    private static DirectoryComponent directoryComponent(Context context) {
        return DaggerDirectoryComponent.builder()
                .connectComponent(connectComponent(context))
                .build();
    }

    public static void inject(ConnectService connectService) {
        connectComponent(connectService).inject(connectService);
    }

    public static void inject(ChatActivity chatActivity) {
        chatComponent(chatActivity).inject(chatActivity);
    }

    public static void inject(ChatConversationsListFragment chatFragment) {
        // Fails fast with a readable message before a null activity could reach the app-component
        // lookup; attaching in onAttach() satisfies this.
        assertFragmentInState(chatFragment);
        chatComponent(chatFragment.getActivity()).inject(chatFragment);
    }

    public static void inject(DirectoryListFragment directoryFragment) {
        assertFragmentInState(directoryFragment);
        // Because a new DirectoryComponent is built per call, any view model it caches lives only
        // as long as this one injection.
        directoryComponent(directoryFragment.getActivity()).inject(directoryFragment);
    }

    private static void assertFragmentInState(Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("You must inject after activity is created. " +
                    "onAttach() is good place to do it.");
        }
    }
}
