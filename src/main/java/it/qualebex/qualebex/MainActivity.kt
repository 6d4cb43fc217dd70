/*
 * Hosts the Compose app and connects Android lifecycle events to MainViewModel. onCreate holds the
 * splash screen while startup is Loading and mirrors the view model's startup and content flows
 * into Compose state that MainApp reads. On a fresh launch it also reads notification fields from
 * the intent extras. When all four fields are present, it re-opens this activity with a VIEW
 * intent one second later. It then registers for push notifications off the main thread. onResume
 * and onPause switch the stats tracker's foreground flag, and onResume also asks the view model to
 * refresh.
 */
package it.qualebex.qualebex

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.lifecycleScope
import app.MainUiState
import app.MainViewModel
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import it.qualebex.core.model.NotificationPayload
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.toHiddenUri
import stats.Stats

@AndroidEntryPoint
class MainActivity : ComponentActivity() {
    @Inject
    lateinit var lazyStats: Lazy<Stats>

    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library needs installSplashScreen to run before super.onCreate.
        val splashScreen = installSplashScreen()
        // Keeps the splash screen visible until the startup state leaves Loading
        var startupState: MainUiState by mutableStateOf(MainUiState.Loading)
        splashScreen
            .apply {
                // The condition is checked again while frames are drawn, so the splash clears as
                // soon as the startup collector stores a value other than Loading.
                setKeepOnScreenCondition {
                    startupState == MainUiState.Loading
                }
                setOnExitAnimationListener(object : SplashScreen.OnExitAnimationListener {
                    override fun onSplashScreenExit(v: SplashScreenViewProvider) {
                        // Removing the view directly ends the splash without a custom exit
                        // animation.
                        v.remove()
                    }
                })
            }
        super.onCreate(savedInstanceState)
        var contentState: MainUiState by mutableStateOf(MainUiState.Loading)

        // Both collectors run in lifecycleScope and stop when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.startupState.collect { startupState = it }
        }
        lifecycleScope.launch {
            viewModel.contentState.collect { contentState = it }
        }
        enableEdgeToEdge()
        setContent {
            MainApp(
                activity = this@MainActivity,
                contentState = contentState,
                startupState = startupState,
            )
        }

        val intent: Intent? = intent
        // Extras are read only when there is no saved state, so a recreated activity does not
        // handle the same notification twice.
        val bundle: Bundle? = if (savedInstanceState == null) intent?.extras else null
        if (bundle != null) {
            Log.d("FCM", "Push notification delivered in background")
            for (key in bundle.keySet()) {
                Log.d("FCM", "" + key + " = \"" + bundle[key] + "\"")
            }
            val objectDomain: String? = bundle.getString("object_domain")
            val objectType: String? = bundle.getString("object_type")
            val objectTypeId: String? = bundle.getString("object_type_id")
            val objectTypeUrl: String? = bundle.getString("object_type_url")
            val notificationPayload = NotificationPayload(
                objectType = objectType,
                objectDomain = objectDomain,
                objectTypeId = objectTypeId,
                objectTypeUrl = objectTypeUrl,
            )
            // If any of the four fields is missing, the payload is only built and nothing is
            // launched.
            if (objectDomain != null && objectType != null && objectTypeId != null && objectTypeUrl != null) {
                Log.d("FCM", "Payload (delivered in background): $notificationPayload")
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = notificationPayload.toHiddenUri()
                    // The explicit component makes this activity handle the hidden URI.
                    component = ComponentName(packageName, "it.qualebex.qualebex.MainActivity")
                }
                // startActivity runs 1000 ms later on the main looper.
                Handler(Looper.getMainLooper()).postDelayed({
                    startActivity(intent)
                }, 1000)
            }
        }

        // This scope uses the IO dispatcher and is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.registerForPushNotifications()
        }
    }

    override fun onResume() {
        super.onResume()
        // Lazy resolves Stats on first get and returns the same instance on later calls.
        lazyStats.get().tracker.setAppInForeground(true)
        lifecycleScope.launch {
            viewModel.refresh()
        }
    }

    override fun onPause() {
        super.onPause()
        lazyStats.get().tracker.setAppInForeground(false)
    }
}
