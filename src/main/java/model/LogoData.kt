package model

/** A publisher's logo: the id of its image and the url to load it from; either may be missing. */
data class LogoData(val logoId: String?, val logoUrl: String?)
