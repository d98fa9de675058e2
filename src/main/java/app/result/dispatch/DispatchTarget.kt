/*
 * Marks a result callback that a ResultHandler delivers results to.
 */
package app.result.dispatch

import callback.ResultCallback

interface DispatchTarget : ResultCallback
