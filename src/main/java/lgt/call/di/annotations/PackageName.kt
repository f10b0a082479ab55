/*
 * Qualifier annotation with binary retention, for separating a specific binding from others of its
 * type.
 */
package lgt.call.di.annotations

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PackageName
