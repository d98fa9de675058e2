// Stand-in for the Zendesk support SDK's HelpCenterSettings (zendesk.support.HelpCenterSettings), which Maven Central does not
// serve. The help center models only pass it through their callbacks.
package zendesk.support;

public class HelpCenterSettings {
}
