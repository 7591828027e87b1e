package prilatia.net.optixapp.connect.chat;

import dagger.Component;
import prilatia.net.optixapp.connect.di.ConnectComponent;
import prilatia.net.optixapp.injector.ActivityScope;

/** The chat screens' part of the graph: their view models, one of each per component. */
@ActivityScope
@Component(dependencies = ConnectComponent.class, modules = ChatModule.class)
public interface ChatComponent {
    /**
     * One inject per screen type; the view models come from ChatModule with activity scope.
     */
    void inject(ChatActivity chatActivity);

    void inject(ChatConversationsListFragment fragment);
}
