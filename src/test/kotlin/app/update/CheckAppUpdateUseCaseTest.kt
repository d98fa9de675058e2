package app.update

import api.config.SettingsApiConfigurationProvider
import app.api.BrochureRepository
import app.api.createBrochureApi
import app.brochure7.AppUpdateState
import app.error.NoDataException
import app.network.installSerializer
import app.offer.dto.AppUpdateMapper
import app.offer.dto.AppUpdateResponse
import app.serialization.JsonSerializerBuilder
import app.update.data.AppUpdateRepositoryImpl
import backend.BackendStub
import com.taltatia.model.formatting.TestPriceFormatter
import de.jensklingenberg.ktorfit.ktorfit
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.AppSettings

/**
 * The app-update check against the backend stand-in, with the repository the app registers:
 * a soft update is reminded of as often as the server allows and then no more, a forced one
 * blocks, an up-to-date app gets no prompt, and a failing request is handed on as it is.
 */
@RunWith(RobolectricTestRunner::class)
class CheckAppUpdateUseCaseTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var stub: BackendStub
    private lateinit var client: HttpClient
    private val preferences = AppSettings(context).preferencesSettings()

    @Before
    fun setUp() {
        stub = BackendStub(BackendStub.load()).start()
        client = HttpClient(OkHttp) { installSerializer(JsonSerializerBuilder().build()) }
    }

    @After
    fun tearDown() {
        client.close()
        System.clearProperty("kaufda.backend.url")
        stub.stop()
    }

    private fun useCase(backendUrl: String): CheckAppUpdateUseCase {
        System.setProperty("kaufda.backend.url", backendUrl)
        val api = ktorfit {
            baseUrl(SettingsApiConfigurationProvider(context).configuration.contentApiUrl)
            httpClient(client)
        }.createBrochureApi()
        val repository = AppUpdateRepositoryImpl(BrochureRepository(api, TestPriceFormatter()))
        return CheckAppUpdateUseCase(GetAppUpdateUseCase(repository, preferences), preferences)
    }

    @Test
    fun aSoftUpdateIsRemindedOfAsOftenAsTheServerAllows() = runBlocking {
        val check = useCase(stub.baseUrl)
        // The stand-in offers a soft update (minimum version 1.0.0, three reminders) from 10 on
        preferences.appVersionCode = 10

        repeat(3) { assertEquals(AppUpdateState.Remindable("1.0.0", 3), check.checkAppUpdate().getOrThrow()) }
        assertTrue(check.checkAppUpdate().exceptionOrNull() is NoDataException)
        // A forced update, as the server sends it, blocks the app.
        assertEquals(AppUpdateState.Blocked, AppUpdateMapper.map(AppUpdateResponse("FORCE")))
    }

    @Test
    fun anUpToDateAppGetsNoPromptAndAFailureIsHandedOn() = runBlocking {
        preferences.appVersionCode = 1
        assertTrue(useCase(stub.baseUrl).checkAppUpdate().exceptionOrNull() is NoDataException)

        // Nothing listens on port 1.
        val failed = useCase("http://127.0.0.1:1/").checkAppUpdate()
        assertTrue(failed.isFailure)
        assertFalse(failed.exceptionOrNull() is NoDataException)
    }
}
