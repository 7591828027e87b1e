/*
 * Builds DirectoryListViewModel on the graph's ConnectRepository; @ActivityScope keeps one
 * instance per DirectoryComponent.
 */
package prilatia.net.optixapp.connect.directory;

import dagger.Module;
import dagger.Provides;
import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.injector.ActivityScope;

@Module
public class DirectoryModule {

    @Provides
    @ActivityScope
    public DirectoryListViewModel provideDirectoryViewModel(ConnectRepository connectRepository) {
        return new DirectoryListViewModel(connectRepository);
    }
}
