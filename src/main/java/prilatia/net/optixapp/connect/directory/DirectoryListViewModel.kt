package prilatia.net.optixapp.connect.directory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import prilatia.net.optixapp.connect.data.ConnectRepository

/** The venue's member directory: the stored members, then the server's, sorted by name. */
class DirectoryListViewModel(private val connectRepository: ConnectRepository) {
    fun members(): Observable<List<Member>> =
        connectRepository.listMembers(false, true, ArrayList(), ArrayList()).map { it.sorted() }.observeOn(AndroidSchedulers.mainThread())
}
