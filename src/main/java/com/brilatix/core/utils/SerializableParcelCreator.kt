package com.brilatix.core.utils

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Parcels an entity that is Serializable by writing it whole; entities handed between screens in a Bundle use it.
 */
class SerializableParcelCreator<T : Serializable>(private val type: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = type.cast(source.readSerializable())!!

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
}

/** Parcelable by serialization: see [SerializableParcelCreator]. */
interface SerializableParcelable : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)
}
