package com.sysarel.businesscomponents.extension

import com.sysarel.businesscomponents.stateful.StatefulObject
import com.sysarel.fleetapi.model.Resource

/**
 * Joins two resources into one: an error of either one makes an error (the first one's error
 * first), else a loading one makes loading, else it is a success. The data is [transform] of both
 * data, whatever the status.
 */
fun <A, B, R> Pair<Resource<A>, Resource<B>>.flatMap(transform: (A?, B?) -> R): Resource<R> {
    // transform runs for every status, so it must accept null data, for example while either side
    // is still loading.
    val data = transform(first.data, second.data)
    return when {
        // The branch order makes an error win over loading, and the first resource's error win
        // when both fail.
        first.status == Resource.Status.ERROR -> Resource.error(first.error, data)
        second.status == Resource.Status.ERROR -> Resource.error(second.error, data)
        first.status == Resource.Status.LOADING || second.status == Resource.Status.LOADING ->
            Resource.loading(data)
        else -> Resource.success(data)
    }
}

/**
 * Runs [action] on both resources of the pair, the first one first.
 */
fun <A, B> Pair<Resource<A>, Resource<B>>.flatMap(action: (Resource<*>) -> Unit) {
    // Both resources are always passed, even when the first one failed.
    action(first)
    action(second)
}

/**
 * Shows the state of a list load in [state]: loading, the error, the empty message for an empty
 * list, or the content; only a non-empty list is passed to [onSuccess].
 */
fun <T> Resource<List<T>>.handleItWhenStateSuccess(state: StatefulObject, onSuccess: (List<T>) -> Unit) {
    when (status) {
        Resource.Status.LOADING -> state.showLoading()
        Resource.Status.ERROR -> state.showError(error?.message)
        Resource.Status.SUCCESS -> {
            val list = data
            // A success with null data counts as an empty list, not as an error.
            if (list.isNullOrEmpty()) {
                state.showEmpty()
            } else {
                state.showContent()
                onSuccess(list)
            }
        }
    }
}
