package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.idmedia.android.newsportal.R

/** The classic full-screen screens' base: an AppCompatActivity in the app's theme, whatever theme started it. */
abstract class ThemedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}
