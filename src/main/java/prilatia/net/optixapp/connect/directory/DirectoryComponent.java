/*
 * Injects DirectoryListFragment from what ConnectComponent exposes plus DirectoryModule; the scope
 * keeps one view model per component.
 */
package prilatia.net.optixapp.connect.directory;

import dagger.Component;
import prilatia.net.optixapp.connect.di.ConnectComponent;
import prilatia.net.optixapp.injector.ActivityScope;

/** The member directory's part of the graph. */
@ActivityScope
@Component(dependencies = ConnectComponent.class, modules = DirectoryModule.class)
public interface DirectoryComponent {
    void inject(DirectoryListFragment directoryListFragment);
}
