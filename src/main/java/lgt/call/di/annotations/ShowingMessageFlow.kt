/*
 * Qualifier for marking a particular binding so Dagger can separate it from unqualified ones of
 * the same type.
 */
package lgt.call.di.annotations

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ShowingMessageFlow
