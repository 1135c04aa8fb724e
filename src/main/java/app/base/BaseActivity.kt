package app.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the road app's activities (AppUtils colours the status bar of these). */
abstract class BaseActivity : AppCompatActivity()
