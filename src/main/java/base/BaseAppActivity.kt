package base

/** The base of the classic full-screen web page: a themed AppCompatActivity. */
abstract class BaseAppActivity : ThemedActivity()
