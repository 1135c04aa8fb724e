package utils

import android.content.Context
import org.koin.java.KoinJavaComponent
import remote.classicApiUrl
import java.util.regex.Pattern

/** Addresses of the classic API: they open inside the app. */
fun getApiUrlPattern(): Pattern =
    Pattern.compile(Pattern.quote(classicApiUrl(KoinJavaComponent.get(Context::class.java))) + ".*")
