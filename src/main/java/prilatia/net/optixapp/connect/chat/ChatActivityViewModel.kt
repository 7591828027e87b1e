/*
 * Drives a one-to-one chat screen. restoreState reads the other person's id, name, image and
 * contact-host flag from a Bundle. onViewAttached then shows that person, loads the message
 * history and starts a ten-second poll that reloads it. Every subscription goes into one
 * CompositeDisposable, which is replaced on each attach and disposed on detach, so restoreState
 * must run before attach. storeState writes back under the same keys restoreState reads, and send
 * failures are turned into error codes for the view.
 */
package prilatia.net.optixapp.connect.chat

import android.os.Bundle
import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.connect.data.ConnectRepository
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.ObserverAdapter

class ChatActivityViewModel @Inject
constructor(private val connectRepository: ConnectRepository, private val app: PrilatiaApplication) : ChatLifecycle.ViewModel {

    private var view: ChatLifecycle.View? = null
    private var disposable = CompositeDisposable()

    private var contactHost: Boolean = false
    // Integer.MIN_VALUE marks that no person has been restored yet; both check calls test for it.
    private var personUserId: Int = Integer.MIN_VALUE
    private var personName: String? = null
    private var personImage: String? = null

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as ChatLifecycle.View
        // A fresh container is needed because detach disposes the old one, and a disposed
        // CompositeDisposable disposes anything added to it at once.
        disposable = CompositeDisposable()
        // Throws IllegalStateException unless restoreState supplied a user id and a non-empty
        // name.
        check(personUserId != Integer.MIN_VALUE && !TextUtils.isEmpty(personName)) { "Cannot find userId and name from Bundle. Have you called restoreState() before attaching this view?" }
        view?.showPersonName(personUserId, personName ?: "", personImage)

        loadMessages()
        startRefreshing()
    }

    override fun onViewDetached() {
        stopRefreshing()
        view = null
    }

    fun restoreState(savedState: Bundle?) {
        // A null Bundle throws IllegalArgumentException, while a missing id or name is only caught
        // later by the check in onViewAttached.
        require(savedState != null) { "You must start this activity with it's starter methods so it has ChatConversation object to start with." }
        personUserId = savedState.getInt("extra:member_user_id", Integer.MIN_VALUE)
        personName = savedState.getString("extra:member_name")
        personImage = savedState.getString("extra:member_image")
        contactHost = savedState.getBoolean("extra:contact_host")
    }

    fun storeState(outState: Bundle) {
        outState.putInt("extra:member_user_id", personUserId)
        outState.putString("extra:member_name", personName)
        outState.putString("extra:member_image", personImage)
        outState.putBoolean("extra:contact_host", contactHost)
    }

    override fun sendMessage(message: String) {
        if (!TextUtils.isEmpty(message)) {
            // Whitespace-only input such as "  \n" trims to empty and is dropped, but the
            // untrimmed text is what gets sent.
            if (!TextUtils.isEmpty(message.trim { it <= ' ' })) {
                assertConversationSet()
                disposable.add(connectRepository.sendChatMessageNetwork(personUserId, message)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { chatMessage ->
                                    view?.addNewMessage(chatMessage)
                                    // Runs on the main thread: the returned message is shown
                                    // first, then stored locally.
                                    connectRepository.insertChatMessageToLocalStorage(chatMessage)
                                },
                                { t -> handleErrors(t) }
                        ))
            }
        }
    }

    override fun loadMessages() {
        assertConversationSet()
        disposable.add(connectRepository.listChatMessages(personUserId)
                .subscribe({ chatMessages ->
                    val messages = ArrayList(chatMessages)

                    // When contacting the host, a greeting is shown as the first message
                    if (contactHost) {
                        // The greeting needs the signed-in user; with none, the list is shown
                        // unchanged.
                        val user = APIAuthService.getAuthenticatedUser(app)
                        if (user != null) {
                            val toId = personUserId
                            val fromId = user.userId
                            val text = String.format("Hi %s, how can I help you?", user.firstname)
                            val firstName = personName
                            val lastName = user.fullName
                            val type = "Admin"
                            val systemId = 0
                            val fakeMessage = ChatMessage(0, toId, fromId, text, 1, 0, firstName, lastName, type, systemId)
                            messages.add(0, fakeMessage)
                        }
                    }

                    view?.showMessages(messages)

                    // Only a successful load refreshes unread counts and conversations, so every
                    // poll tick repeats both requests.
                    refreshUnreadMessageCount()
                    refreshChatConversations()
                }, { })
        )
    }

    private fun refreshUnreadMessageCount() {
        disposable.add(connectRepository.refreshUnreadMessageCount().subscribeWith(ObserverAdapter()))
    }

    private fun refreshChatConversations() {
        disposable.add(connectRepository.chatConversationsRestObservable().subscribeWith(ObserverAdapter()))
    }

    private fun startRefreshing() {
        // Emits one value after the delay and resubscribes on completion, so loadMessages runs
        // about every ten seconds until the container is disposed; delay delivers on RxJava's
        // computation scheduler by default.
        disposable.add(Observable.just<Any>(Any())
                .delay(REFRESH_INTERVAL_IN_SECONDS.toLong(), TimeUnit.SECONDS)
                .repeat()
                .subscribe{ loadMessages() })
    }

    private fun stopRefreshing() {
        // Skips disposal when nothing was added or it is already disposed; onViewAttached replaces
        // the container either way.
        if (disposable.size() > 0 && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    private fun assertConversationSet() {
        check(personUserId != Integer.MIN_VALUE) { "UserID of opposite person not found. Cannot send message. Have you started chat with opposite person user ID?" }
    }

    private fun handleErrors(t: Throwable) {
        when (t) {
            is ApiRequestException -> view?.showError(t.code, t.errorMessage, t.detail)
            else -> {

                // The text of a failed host name lookup maps to code -100 with empty strings, and
                // any other error gets the generic 999 message.
                if (t.message != null && t.message!!.contains("No address associated with hostname")) {
                    view?.showError(-100, "", "")
                } else {
                    view?.showError(999, "Error sending message", "Error occurred while sending message")
                }
            }
        }
    }

    companion object {

        private val REFRESH_INTERVAL_IN_SECONDS = 10
    }
}
