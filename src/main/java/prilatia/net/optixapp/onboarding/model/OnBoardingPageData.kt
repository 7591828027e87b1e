package prilatia.net.optixapp.onboarding.model

/** A page of the onboarding. The container contract (OnboardingContainerLifecycle) names it; nothing in the tree reads one. */
class OnBoardingPageData
