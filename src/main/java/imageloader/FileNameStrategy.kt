/*
 * Mapper type turning one String into another, without Java wildcards.
 */
package imageloader

import mapper.Mapper

interface FileNameStrategy : Mapper<@JvmSuppressWildcards String, @JvmSuppressWildcards String>
