/*
 * Routes an RxJava result either to the success callback or to error handling. On error, a 409
 * HttpException has its body parsed with Moshi as PasswordHasBeenUsedError, and a non-blank nested
 * message is shown as the reason. Every other error, including unreadable bodies, ends in the
 * generic onPasswordUpdateError.
 */
package com.brilatix.modules.updatepassword.presenter

import com.brilatix.app.data.userinfo.entities.PasswordHasBeenUsedError
import com.brilatix.entities.shared.StatusResponseEntity
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import io.reactivex.functions.Consumer
import java.io.IOException
import retrofit2.HttpException
import timber.log.Timber

// classId 0 handles the successful result, any other value handles the error
class UpdatePasswordResultConsumer(
    private val presenter: UpdatePasswordPresenter,
    private val classId: Int
) : Consumer<Any> {
    override
    fun accept(t: Any) {
        when (classId) {
            0 -> {
                // Throws ClassCastException if the success value is not a StatusResponseEntity.
                presenter.view?.onPasswordUpdateSuccess(t as StatusResponseEntity)
            }
            else -> {
                val e = t as Throwable
                when (e) {
                    is HttpException -> {
                        // Only HTTP 409 gets its body inspected; any other status goes straight to
                        // the generic error.
                        if (e.code() == 409) {
                            try {
                                val errorBodyAdapter = Moshi.Builder()
                                    .build()
                                    .adapter(
                                        PasswordHasBeenUsedError::class
                                            .java
                                    )
                                // A missing response, body or source leaves errorBody null, which
                                // leads to the generic error below.
                                val errorBody = e.response()?.errorBody()?.source()?.let {
                                    errorBodyAdapter.fromJson(it)
                                }
                                // For example, a nested message of "   " is blank and gives the
                                // generic error, while "Password used recently" is shown as is.
                                if (errorBody?.message?.message?.isNotBlank() == true) {
                                    presenter.view?.showNewPasswordAlreadyUsedError(
                                        errorBody.message?.message.toString())
                                } else {
                                    presenter.view?.onPasswordUpdateError()
                                }
                            } catch (exceptionDeserialization: IOException) {
                                // Malformed JSON falls back to the generic error.
                                presenter.view?.onPasswordUpdateError()
                            } catch (exceptionDeserialization: JsonDataException) {
                                // JSON whose shape does not match PasswordHasBeenUsedError also
                                // falls back to the generic error.
                                presenter.view?.onPasswordUpdateError()
                            }
                        } else {
                            presenter.view?.onPasswordUpdateError()
                        }
                    }
                    else -> presenter.view?.onPasswordUpdateError()
                }
                // Runs after the view has been notified, for every error, including the handled
                // 409.
                Timber.e(e)
            }
        }
    }

}
