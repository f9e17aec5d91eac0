/*
 * Another name for RxJava's CompositeDisposable: disposing the bag disposes every Disposable added
 * to it.
 */
package app.rx

import io.reactivex.disposables.CompositeDisposable

typealias DisposableBag = CompositeDisposable
