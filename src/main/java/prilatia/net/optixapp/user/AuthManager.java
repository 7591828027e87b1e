package prilatia.net.optixapp.user;

import javax.inject.Inject;
import javax.inject.Singleton;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.dataModels.User;

/** The signed-in session for the repositories, read from APIAuthService's store at each call. */
@Singleton
public class AuthManager {
    private final PrilatiaApplication app;

    @Inject
    public AuthManager(PrilatiaApplication app) {
        this.app = app;
    }

    public boolean isLoggedIn() {
        // A null token would throw here instead of reading as signed out.
        return !accessToken().isEmpty();
    }

    /** "" when signed out. */
    public String accessToken() {
        return APIAuthService.getAccessToken(app);
    }

    /**
     * Nothing here checks sign-in. What these ids are when signed out is up to APIAuthService.
     */
    public int userId() {
        return APIAuthService.getUserId(app);
    }

    public int memberId() {
        return APIAuthService.getMemberId(app);
    }

    /** null when signed out. */
    public User authUser() {
        return APIAuthService.getAuthenticatedUser(app);
    }
}
