package ui.color

/**
 * The private constructor limits instances to the nested cases declared here.
 */
public sealed class Dimension private constructor() {
  /** A dimension of [dp]. */
  public class Dp(public val dp: Float) : Dimension()

  public object Wrap : Dimension()

  public object Fill : Dimension()

  /** A dimension of [pixels]. */
  public class Pixels(public val pixels: Int) : Dimension()

  public object Unspecified : Dimension()
}
