/*
 * Starts the app and switches between sign-in and the signed-in app. MainActivity applies a purple
 * Material theme and composes AppNavigation, which observes the AuthViewModel's current user and
 * login state and shows LoginScreen while no user is set. The screens use activityViewModel to get
 * activity-scoped view models and observeAsState to read LiveData as Compose state. Logging out
 * calls the view model's logout and then restarts the activity.
 */
package com.example.vehical_register

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.vehical_register.models.User
import com.example.vehical_register.viewmodel.AuthViewModel
import com.example.vehical_register.viewmodel.AuthViewModelFactory
import com.example.vehical_register.viewmodel.LoginUiState

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Purple and Purple2 become the primary and secondary colours; the rest come from the
            // default light scheme.
            MaterialTheme(colorScheme = lightColorScheme(primary = Purple, secondary = Purple2)) {
                Surface(Modifier.fillMaxSize()) { AppNavigation() }
            }
        }
    }
}

/** The activity's view model of type T, made once by the factory built from the app context. */
@Composable
inline fun <reified T : ViewModel> activityViewModel(crossinline factory: (android.content.Context) -> ViewModelProvider.Factory): T {
    // The cast requires composition under a ComponentActivity, which MainActivity is; any other
    // context type would throw.
    val activity = LocalContext.current as ComponentActivity
    // remember has no key, so each call site asks the provider once. The provider returns the
    // instance already stored in the activity for that class and uses the factory only when none
    // exists, so every screen asking for the same type shares it across recompositions and
    // configuration changes.
    return remember { ViewModelProvider(activity, factory(activity.applicationContext))[T::class.java] }
}

/** The LiveData's value as Compose state, observed while in composition. */
@Composable
fun <T> LiveData<T>.observeAsState(initial: T? = value): State<T?> {
    // initial defaults to the LiveData's value at first composition, so data already loaded shows
    // at once; a different LiveData gets fresh state.
    val state = remember(this) { mutableStateOf(initial) }
    DisposableEffect(this) {
        val observer = Observer<T> { state.value = it }
        // observeForever ignores lifecycle, so the removal in onDispose is what stops updates once
        // the caller leaves composition.
        observeForever(observer)
        onDispose { removeObserver(observer) }
    }
    return state
}

/** Shows the sign-in screen until a user is signed in, then the signed-in app. */
@Composable
fun AppNavigation() {
    val authViewModel: AuthViewModel = activityViewModel { AuthViewModelFactory(it) }
    // user stays null until currentUser delivers a value, and that null selects LoginScreen below.
    var user by remember { mutableStateOf<User?>(null) }
    var loginState by remember { mutableStateOf<LoginUiState>(LoginUiState.Idle) }
    DisposableEffect(authViewModel) {
        val userObserver = Observer<User> { user = it }
        val loginObserver = Observer<LoginUiState> { loginState = it }
        authViewModel.currentUser.observeForever(userObserver)
        authViewModel.loginState.observeForever(loginObserver)
        // The view model and both observers are handed to AppNavigationDisposable to build what
        // this effect returns for disposal.
        AppNavigationDisposable(authViewModel, userObserver, loginObserver)
    }
    val signedIn = user
    if (signedIn == null) {
        LoginScreen(loginState) { name, password -> authViewModel.login(name, password) }
    } else {
        // Finishing and then starting the same intent replaces the activity, so its view models
        // and all remembered state begin fresh after logout.
        val activity = LocalContext.current as ComponentActivity
        SignedInApp(signedIn) {
            authViewModel.logout()
            activity.finish()
            activity.startActivity(activity.intent)
        }
    }
}

@Composable
fun LoginScreen(state: LoginUiState, onLogin: (String, String) -> Unit) {
    // rememberSaveable keeps the typed credentials across activity recreation.
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Vehicle Register", style = MaterialTheme.typography.headlineSmall, color = Purple)
        OutlinedTextField(username, { username = it }, Modifier.fillMaxWidth(), label = { Text("Username") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        if (state is LoginUiState.Error) Text(state.message, color = Color(0xFFE11D48))
        // While Loading, a spinner replaces the button, so a second login cannot be sent until the
        // state changes.
        if (state is LoginUiState.Loading) CircularProgressIndicator()
        else Button(onClick = { onLogin(username, password) }, Modifier.fillMaxWidth()) { Text("Login") }
    }
}
