package app.payment

//Shipping address of payment request
class ShippingAddress(val address1:String?,val address2:String?,
                      val city:String?, val state:String?, val zipcode:String)
