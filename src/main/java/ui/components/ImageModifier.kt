package ui.components

/** The image loading modifier, under the name the favorites cover items import it by. */
typealias ImageModifier = imaging.ImageModifier
