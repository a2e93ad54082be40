package app.payment

//request params to port-in
class PortInParams(val phoneNumber:String,val accountNumber:String?, val pin:String?,
                   val carrierId:Int?)
