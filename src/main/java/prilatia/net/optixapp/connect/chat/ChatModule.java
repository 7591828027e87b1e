/*
 * Supplies the two chat view models for activity-scoped components, building each one directly
 * from the ConnectRepository it needs.
 */
package prilatia.net.optixapp.connect.chat;

import dagger.Module;
import dagger.Provides;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.injector.ActivityScope;

@Module
public class ChatModule {

    @Provides
    @ActivityScope
    public ChatActivityViewModel provideChatViewModel(ConnectRepository connectRepository,
                                                      PrilatiaApplication application) {
        return new ChatActivityViewModel(connectRepository, application);
    }

    @Provides
    @ActivityScope
    public ChatConversationsViewModel provideChatConversationsViewModel(ConnectRepository connectRepository) {
        return new ChatConversationsViewModel(connectRepository);
    }
}
