package imageloader

/** Some files name the image server's policies in this package; they are in policy. */
typealias ImagePolicy = policy.ImagePolicy
