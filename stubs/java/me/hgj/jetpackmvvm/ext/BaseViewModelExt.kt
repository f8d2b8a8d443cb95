// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.fragment.BaseVmFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.network.BaseResponse
import me.hgj.jetpackmvvm.state.ResultState

/**
 * Runs [block] on the main thread (Retrofit's suspend calls are main-safe) and hands its data to
 * [success], or to [error] as an AppException when it fails or the response is not a success.
 * With [isShowDialog] the view model's loading dialog shows [loadingMessage] meanwhile.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    if (isShowDialog) loadingChange.showDialog.setValue(loadingMessage)
    val result = try {
        call(block)
    } finally {
        if (isShowDialog) loadingChange.dismissDialog.setValue(false)
    }
    result.fold(success, { error(it as AppException) })
}

/** The same request, reported through [resultState] (Loading first when [isShowDialog]). */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    resultState: MutableLiveData<ResultState<T>>,
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    if (isShowDialog) resultState.value = ResultState.Loading(loadingMessage)
    resultState.value = call(block).fold({ ResultState.Success(it) }, { ResultState.Error(it as AppException) })
}

/** The response data, or an AppException: the response's code and message, or the thrown error. */
private suspend fun <T> call(block: suspend () -> BaseResponse<T>): Result<T> = try {
    val response = block()
    if (response.isSuccess()) Result.success(response.getResponseData())
    else Result.failure(AppException(response.getResponseCode(), response.getResponseMsg()))
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e as? AppException ?: AppException(-1, e.message ?: e.toString(), e))
}

/** Hands a request's state to the callbacks, showing this screen's loading dialog while it loads. */
fun <T> BaseVmFragment<*>.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null
) {
    when (resultState) {
        is ResultState.Loading -> showLoading(resultState.loadingMessage)
        is ResultState.Success -> {
            dismissLoading()
            onSuccess(resultState.data)
        }
        is ResultState.Error -> {
            dismissLoading()
            onError?.invoke(resultState.error)
        }
    }
}

/** Launches [block] in the view model's scope. */
fun BaseViewModel.launchS(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

/** Launches [block] in the scope of this activity's or fragment's lifecycle. */
fun LifecycleOwner.launchS(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(block = block)
