package com.taltatia.tracking.marketing.braze

/** What the marketing SDK keeps between starts. */
class BrazePreferences
