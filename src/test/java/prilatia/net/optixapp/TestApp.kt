package prilatia.net.optixapp

import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.injector.AppComponent
import prilatia.net.optixapp.stubs.StandIn

/**
 * The app's graph for a test against the running stand-in, with Rx's io, new-thread and main
 * schedulers made synchronous; and the session, through the app's own sign-in call.
 */
object TestApp {
    fun graph(): AppComponent {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        StandIn.server
        return PrilatiaApplication.appComponent(RuntimeEnvironment.getApplication())
    }

    /** Signs in through UserRepository.loginWithSocial; the seeded member is Ada (user 1, member 1). */
    fun signIn(email: String = "ada@example.com"): User = graph().userRepository().loginWithSocial(
        SocialLoginUserInfo(SocialLoginUserInfo.ProviderId.LINKEDIN, "test", email, "", "", "", "", "", "")
    ).blockingFirst()

    fun signOut() = APIAuthService.logout(RuntimeEnvironment.getApplication())
}
