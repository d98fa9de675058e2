package observable

import androidx.lifecycle.MutableLiveData

/**
 * An observable value that can be posted from any thread; observers get it on the main thread.
 */
class MutableValue<T> : MutableLiveData<T>() {

    fun post(value: T) {
        postValue(value)
    }
}
