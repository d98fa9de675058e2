package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * The app's Compose design system: `AppTheme { ... }` wraps a screen in the app's colours (light or
 * dark, following the system setting) and text styles, which the content reads through
 * [AppTheme.colors] and [AppTheme.typography].
 */
object AppTheme {

    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    /** The same colours as [colors]. */
    val colorScheme: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    val typography: AppTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalAppTypography.current

    @Composable
    operator fun invoke(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit,
    ) {
        val colors = if (darkTheme) AppColors.dark() else AppColors.light()
        val materialColors = if (darkTheme) {
            darkColorScheme(primary = colors.primary, secondary = colors.secondary, background = colors.background, surface = colors.surface, onPrimary = colors.onPrimary, onSurface = colors.onSurface)
        } else {
            lightColorScheme(primary = colors.primary, secondary = colors.secondary, background = colors.background, surface = colors.surface, onPrimary = colors.onPrimary, onSurface = colors.onSurface)
        }
        CompositionLocalProvider(
            LocalAppColors provides colors,
            LocalAppTypography provides AppTypography(),
        ) {
            MaterialTheme(colorScheme = materialColors, content = content)
        }
    }
}

@Immutable
data class AppColors(
    val primary: Color,
    val secondary: Color,
    val accent: Color,
    val brandPrimary: Color,
    val onPrimary: Color,
    val background: Color,
    val surface: Color,
    val surfaceContainerLow: Color,
    val onSurface: Color,
    val onSurfaceVariant: Color,
    val text: Color,
    val textColor: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textDisabled: Color,
    val textLink: Color,
    val primaryText: Color,
    val secondaryText: Color,
    val link: Color,
    val border: Color,
    val divider: Color,
    val outline: Color,
    val outlinePrimary: Color,
    val placeholder: Color,
    val imagePlaceholder: Color,
    val iconColor: Color,
    val iconTint: Color,
    val iconBackground: Color,
    val topBar: Color,
    val tabBackground: Color,
    val tabIndicator: Color,
    val tabSelected: Color,
    val tabUnselected: Color,
) {
    companion object {
        private val Brand = Color(0xFF1E6FD9)
        private val BrandLight = Color(0xFF64B5F6)
        private val Accent = Color(0xFFFF6A00)

        fun light() = AppColors(
            primary = Brand,
            secondary = Color(0xFF1552A3),
            accent = Accent,
            brandPrimary = Brand,
            onPrimary = Color.White,
            background = Color(0xFFFAFAFA),
            surface = Color.White,
            surfaceContainerLow = Color(0xFFF5F5F5),
            onSurface = Color(0xFF212121),
            onSurfaceVariant = Color(0x8A000000),
            text = Color(0xFF212121),
            textColor = Color(0xFF212121),
            textPrimary = Color(0xDE000000),
            textSecondary = Color(0x8A000000),
            textDisabled = Color(0x61000000),
            textLink = Brand,
            primaryText = Color(0xDE000000),
            secondaryText = Color(0x8A000000),
            link = Brand,
            border = Color(0x1F000000),
            divider = Color(0x1F000000),
            outline = Color(0xFF9E9E9E),
            outlinePrimary = Brand,
            placeholder = Color(0xFFF5F5F5),
            imagePlaceholder = Color(0xFFF5F5F5),
            iconColor = Color(0xFF212121),
            iconTint = Color(0xFF212121),
            iconBackground = Color(0xFFE3EEFC),
            topBar = Color.White,
            tabBackground = Color.White,
            tabIndicator = Brand,
            tabSelected = Brand,
            tabUnselected = Color(0x8A000000),
        )

        fun dark() = AppColors(
            primary = BrandLight,
            secondary = Brand,
            accent = Accent,
            brandPrimary = Brand,
            onPrimary = Color.Black,
            background = Color(0xFF121212),
            surface = Color(0xFF1E1E1E),
            surfaceContainerLow = Color(0xFF1A1A1A),
            onSurface = Color(0xFFEEEEEE),
            onSurfaceVariant = Color(0xB3FFFFFF),
            text = Color(0xFFEEEEEE),
            textColor = Color(0xFFEEEEEE),
            textPrimary = Color(0xDEFFFFFF),
            textSecondary = Color(0xB3FFFFFF),
            textDisabled = Color(0x61FFFFFF),
            textLink = BrandLight,
            primaryText = Color(0xDEFFFFFF),
            secondaryText = Color(0xB3FFFFFF),
            link = BrandLight,
            border = Color(0x1FFFFFFF),
            divider = Color(0x1FFFFFFF),
            outline = Color(0xFF757575),
            outlinePrimary = BrandLight,
            placeholder = Color(0xFF2A2A2A),
            imagePlaceholder = Color(0xFF2A2A2A),
            iconColor = Color(0xFFEEEEEE),
            iconTint = Color(0xFFEEEEEE),
            iconBackground = Color(0xFF1552A3),
            topBar = Color(0xFF1E1E1E),
            tabBackground = Color(0xFF1E1E1E),
            tabIndicator = BrandLight,
            tabSelected = BrandLight,
            tabUnselected = Color(0xB3FFFFFF),
        )
    }
}

@Immutable
data class AppTypography(
    val headline: TextStyle = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold),
    val title: TextStyle = TextStyle(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold),
    val titleMedium: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Medium),
    val subtitle: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Medium),
    val body: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val bodyMedium: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
    val bodyBold: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold),
    val textStyle: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val secondary: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val tertiary: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
    val caption: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
    val validity: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
    val reference: TextStyle = TextStyle(fontSize = 10.sp, lineHeight = 14.sp),
    val label: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium),
    val labelSelected: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Bold),
    val button: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold),
    val link: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, textDecoration = TextDecoration.Underline),
)

private val LocalAppColors = staticCompositionLocalOf { AppColors.light() }

private val LocalAppTypography = staticCompositionLocalOf { AppTypography() }
