/*
 * Exposes shopping-list actions to JavaScript running in a web view and reports their results back
 * to the page. buildInjectionScript produces a loader that, once the DOM is ready, calls
 * getInjectedScript through the registered object name and appends the returned text as a script,
 * which installs window.taltatiaShoppingListManager. Page calls to addOffer and removeOffer come
 * back into this bridge, which runs the use cases on the supplied coroutine scope. addOffer
 * answers by evaluating __confirmAction or __declineAction, which settle the promise stored under
 * that offer id. brochureId must be set before the page calls in, and webView must be set for add
 * results to reach the page.
 */
package app.jalvilio

import android.webkit.JavascriptInterface
import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.feedback.FeedbackNotifier
import logging.Logger
import app.shoppinglist.repository.OfferRepository
import shoppinglist.usecase.AddShoppingListItemByOfferIdUseCase
import shoppinglist.usecase.DeleteShoppingListItemUseCase
import shoppinglist.usecase.GetClippingsForBrochureUseCase
import com.taltatia.widget.TaltatiaWebView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import shoppinglist.events.OfferSource

class ShoppingListJsBridge internal constructor(
    private val getClippingsForBrochureUseCase: GetClippingsForBrochureUseCase,
    private val addShoppingListItemByOfferIdUseCase: AddShoppingListItemByOfferIdUseCase,
    private val deleteShoppingListItemUseCase: DeleteShoppingListItemUseCase,
    private val feedback: FeedbackNotifier,
    private val coroutineScope: CoroutineScope
) {

    /**
     * While this is null, addOffer and removeOffer return without doing anything and
     * getInjectedScript returns an empty string.
     */
    var brochureId: String? = null

    /**
     * Held weakly so the bridge does not keep the web view alive; when this is null or cleared,
     * confirm and decline calls are silently dropped.
     */
    var webView: WeakReference<TaltatiaWebView>? = null

    /**
     * The page reads this value through the manager's getVersion, which forwards to this method.
     */
    @JavascriptInterface
    fun getVersion(): Int {
        return 2
    }

    @JavascriptInterface
    fun addOffer(offerId: String, pageNumber: String, sourceString: String) {
        // Copied at call time, so the launched coroutine uses the brochure that was current when
        // the page called, even if the field changes afterwards.
        val brochureId = brochureId ?: return

        coroutineScope.launch {
            try {
                // toInt throws NumberFormatException on text such as "3a"; the catch below then
                // declines the page promise for this offer.
                val offerContext = OfferContext(
                    OfferId(offerId),
                    BrochureId(brochureId),
                    pageNumber.toInt()
                )
                val offerSource = OfferSource.from(sourceString)
                val result = addShoppingListItemByOfferIdUseCase.execute(offerContext, source = offerSource)

                // Success shows feedback and resolves the page promise for the offer; a failed
                // result skips the feedback and only rejects it.
                if (result.isSuccess) {
                    // string resource id of the confirmation message
                    feedback.show(2131952532)
                    webView?.get()
                        ?.evaluateJavascript("window.taltatiaShoppingListManager.__confirmAction(\"$offerId\")")
                }
                result.onFailure {
                    webView?.get()
                        ?.evaluateJavascript("window.taltatiaShoppingListManager.__declineAction(\"$offerId\")")
                }

            } catch (x: Throwable) {
                // Exceptions thrown outside the use case result, such as a page number that cannot
                // be parsed, also reject the page promise.
                Logger.error(x, "Could not add offer to the shopping list from dyco")
                webView?.get()
                    ?.evaluateJavascript("window.taltatiaShoppingListManager.__declineAction(\"$offerId\")")
            }
        }
    }

    @JavascriptInterface
    fun removeOffer(offerId: String, sourceString: String) {
        val brochureId = brochureId ?: return

        coroutineScope.launch {
            try {
                // Only Clipping entries count; first throws NoSuchElementException when none has
                // this offer id, and the catch only logs it.
                val offers = getClippingsForBrochureUseCase.execute(brochureId)
                    .filterIsInstance<OfferRepository.Clipping>()

                val offer = offers.first { it.offer.id == OfferId(offerId) }
                val source = OfferSource.from(sourceString)
                val result = deleteShoppingListItemUseCase.execute(offer.itemId, source)
                // Nothing is sent back to the page: the JavaScript removeOffer resolves its
                // promise right after calling the bridge, so failures show only in the log.
                if (result.isSuccess) {
                    val itemDeletion = result.getOrThrow()
                    // string resource id of the removal message
                    feedback.show(
                        2131952523,
                        itemDeletion.message()
                    )
                }
            } catch (x: Throwable) {
                Logger.error(x, "Could not remove offer from dyco")
            }
        }

    }

    /**
     * objectName must be the global name that exposes this bridge to the page, because the loader
     * calls getInjectedScript through it and passes the same name on.
     */
    fun buildInjectionScript(objectName: String): String {
        return """
            if (document.readyState === "complete" || document.readyState === "loaded") {
                injectMobileShoppingList();
            } else {
                document.addEventListener('DOMContentLoaded', function() {
                    injectMobileShoppingList();
                });
            }
            
            function injectMobileShoppingList() {
                var parent = document.getElementsByTagName('head').item(0);
                var script = document.createElement('script');
                script.type = 'text/javascript';
                script.innerHTML = $objectName.getInjectedScript('$objectName');
                parent.appendChild(script);
            }
        """.trimIndent()
    }

    @JavascriptInterface
    @Throws(InterruptedException::class)
    fun getInjectedScript(objectName: String): String {

        // With no brochure, the loader injects an empty script, so no manager is installed.
        val brochureId = brochureId ?: return ""

        // runBlocking holds the calling thread until clippings load, because the ids must be
        // written into the script text before it is returned synchronously; ids a and b become
        // "a","b", so getAddedOfferIds returns ["a","b"].
        val addedOfferIds = runBlocking {
            getClippingsForBrochureUseCase.execute(brochureId)
                .filterIsInstance<OfferRepository.Clipping>()
                .map { it.offer.id }
        }
            .joinToString(",") { "\"${it.stringId}\"" }

        // __confirmAction and __declineAction ignore ids with no pending callback and delete both
        // callbacks after running one, so each stored add promise settles at most once.
        return """
            class MobileShoppingList {
                constructor() {
                    this.resolveCallbacks = {};
                    this.rejectCallbacks = {};
                }
                
                __createPromise = () => {
                    let resolve = () => undefined;
                    let reject = () => undefined;
                    const promise = new Promise((res, rej) => {
                        resolve = res;
                        reject = rej;
                    });
                    return { promise, resolve, reject };
                 }
  
                getAddedOfferIds = () => { return [$addedOfferIds]; }
                
                addOffer = (offerId, pageNumber, source) => {
                    const { promise, resolve, reject } = this.__createPromise();
                    this.resolveCallbacks[offerId] = resolve;
                    this.rejectCallbacks[offerId] = reject;
                    $objectName.addOffer(offerId, pageNumber, source);
                    return promise;
                }

                removeOffer = (offerId, source) => {
                    const { promise, resolve } = this.__createPromise();
                    $objectName.removeOffer(offerId, source);
                    resolve();
                    
                    return promise;
                }
                
                __confirmAction = (contentId) => {
                    if (!this.resolveCallbacks[contentId]) return;
                    this.resolveCallbacks[contentId]();
                    delete this.resolveCallbacks[contentId];
                    delete this.rejectCallbacks[contentId];
                 }

                __declineAction = (contentId) => {
                    if (this.rejectCallbacks[contentId] === undefined) return;  
                    this.rejectCallbacks[contentId]();
                    delete this.resolveCallbacks[contentId];
                    delete this.rejectCallbacks[contentId];
                }
        
                getVersion = () => { return $objectName.getVersion(); }
            };
            window.taltatiaShoppingListManager = new MobileShoppingList();
        """.trimIndent()
    }
}
