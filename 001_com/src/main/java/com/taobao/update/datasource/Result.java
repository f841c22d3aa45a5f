/*
 * Holds a payload and a success flag; the one-argument constructor sets success true only for
 * non-null data, and the empty constructor leaves both at their defaults.
 */
package com.taobao.update.datasource;

import com.taobao.verify.Verifier;

public class Result<T>
{
  public T data;
  public boolean success;

  public Result(T data)
  {
    // Never executed; references Verifier for class verification
    if (Boolean.FALSE)
    {
      String.valueOf(Verifier.class);
    }
    this.success = (data != null);
    this.data = data;
  }

  public Result()
  {
  }
}
