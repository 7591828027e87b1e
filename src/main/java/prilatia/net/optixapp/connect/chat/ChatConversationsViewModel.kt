/*
 * Feeds the conversation list screen. Attaching creates a fresh CompositeDisposable, loads
 * conversations from the repository and listens on the RxBus, reloading whenever an
 * Events.ChatMessage passes. Detaching clears the container and drops the view. ListObserver hands
 * each emitted list to the view and does nothing on error or completion.
 */
package prilatia.net.optixapp.connect.chat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import javax.inject.Inject
import prilatia.net.optixapp.connect.data.ConnectRepository
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.RxUtils

class ChatConversationsViewModel @Inject
constructor(private val connectRepository: ConnectRepository) : ChatConversationsLifecycle.ViewModel {

    private var view: ChatConversationsLifecycle.View? = null
    private var subscription = CompositeDisposable()


    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as ChatConversationsLifecycle.View
        subscription = CompositeDisposable()
        loadConversations()
        subscribeOnDataChanges()
    }

    override fun onViewDetached() {
        RxUtils.clear(subscription)
        view = null
    }

    override fun loadConversations() {
        subscription.add(connectRepository.listChatConversations().subscribeWith(ListObserver()))
    }

    private fun subscribeOnDataChanges() {
        subscription.add(RxBus.instance().observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (event is Events.ChatMessage) {
                        // Other bus events are ignored; each chat message event adds another list
                        // subscription to the same container.
                        loadConversations()
                    }
                })
    }

    // An inner class so it reads the current view, which is null after detach, so late results are
    // dropped.
    private inner class ListObserver : DisposableObserver<List<ChatConversation>>() {
        override fun onNext(chatConversations: List<ChatConversation>) {
            view?.showConversations(chatConversations)
        }

        override fun onError(e: Throwable) {}

        override fun onComplete() {}
    }
}
