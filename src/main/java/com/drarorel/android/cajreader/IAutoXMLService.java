/*
 * Declares a one-call Binder interface, getAutoXML(path, fileName) returning a boolean, with
 * hand-written marshalling on both sides. Stub is the service side: it unpacks incoming
 * transactions and calls the implementer's getAutoXML. Proxy is the client side and packs the same
 * call into Parcels. Both must write and read in the same order: interface token, path, fileName,
 * then a reply of an exception header followed by an int of 1 or 0.
 */
package com.drarorel.android.cajreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAutoXMLService extends IInterface {

	abstract class Stub extends Binder implements IAutoXMLService {
		private static final String DESCRIPTOR = "com.drarorel.android.cajreader.IAutoXMLService";
        /**
         * Proxy and Stub must use this same code for the call to reach the switch in onTransact.
         */
        static final int TRANSACTION_getAutoXML = Binder.FIRST_CALL_TRANSACTION;
        
		public Stub() {
			// Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
			// this object in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IAutoXMLService asInterface(IBinder obj) {  
            // 如果obj为null，则返回null。  
            if (obj == null) return  null;    
            // 如果obj不为null，则尝试在进程中查询Binder本地对象。  
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);    
            IAutoXMLService in = null;
			// 如果iin不为null，则说明Binder对象和调用者位于同一进程。  
            // 这时，queryLocalInterface函数返回的便是一个本地对象，即Stub实例。  
            if (iin != null && iin instanceof IAutoXMLService)  {
                return (IAutoXMLService)iin;
            }  
            else {
                in = new Proxy(obj);
            }
            return in;
        }
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {  
            // Answers the framework's descriptor query with this interface's name.
            case INTERFACE_TRANSACTION:  
                reply.writeString(DESCRIPTOR);  
                return true;  
            case TRANSACTION_getAutoXML:  
				// Checks the token the Proxy wrote with writeInterfaceToken; a mismatch throws
				// instead of calling the method.
				data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();//获取方法的参数。  
                String _arg1 = data.readString();//获取方法的参数
                boolean result = this.getAutoXML(_arg0, _arg1);//调用方法。  
                reply.writeNoException();//将方法的返回值同步返回。  
                // The boolean travels as an int, and Proxy treats any nonzero value as true.
                reply.writeInt((result?1:0));
                return  true;
			}
			// Codes this class does not handle fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

        private static class Proxy implements IAutoXMLService {
            private IBinder mRemote; 
            
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            
            public String getInterfaceDescriptor() { 
                return DESCRIPTOR;
            }  

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

            @Override
			public boolean getAutoXML(String path, String fileName)
					throws RemoteException {
                // Both Parcels come from a pool, and the finally block returns them even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();  
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeString(fileName);
                    // Flags 0 makes this a blocking call that waits for the reply Parcel to be
                    // filled.
                    mRemote.transact(Stub.TRANSACTION_getAutoXML, _data, _reply, 0);
                    // Reads the header written by writeNoException and rethrows any exception
                    // reported by the remote side before the result is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally  {
                    _reply.recycle();
                    _data.recycle();
                }  
                return  _result;
			}
        }
	}
	
    boolean getAutoXML(String path, String fileName) throws RemoteException;  
}
