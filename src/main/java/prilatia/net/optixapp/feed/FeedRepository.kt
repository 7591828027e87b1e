package prilatia.net.optixapp.feed

/** The venue's feed of posts. */
class FeedRepository
