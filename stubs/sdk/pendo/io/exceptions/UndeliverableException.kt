// Stand-in for the Pendo SDK's shaded RxJava UndeliverableException (sdk.pendo.io.exceptions; an analytics vendor
// that no registry serves): an error no subscriber could take.
package sdk.pendo.io.exceptions

class UndeliverableException(cause: Throwable) : IllegalStateException(cause)
