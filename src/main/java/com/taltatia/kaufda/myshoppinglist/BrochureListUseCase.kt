package com.taltatia.kaufda.myshoppinglist

import app.serialization.JsonSerializer
import app.tracking3.TrackingPropertiesBuilder
import snippets.SdkSnippetProvider

/**
 * The brochures of the shopping list, with the tracking properties they are sent with.
 */
internal class BrochureListUseCase(
    private val trackingPropertiesBuilder: TrackingPropertiesBuilder,
    private val sdkSnippetProvider: SdkSnippetProvider,
    private val jsonSerializer: JsonSerializer,
)
