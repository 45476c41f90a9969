/*
 * Evaluates a binary operation over two value providers. getValue computes the left side, then the
 * right side, then applies the operator. Arithmetic operators give their plain result, and
 * comparison and logic operators give 1 for true and 0 for false.
 */
package norrirex.shoppinglist;

public class BinaryExpression extends ValueProvider{
  
  /**
   * Compared by exact string match in getValue. A null operator makes getValue throw
   * NullPointerException.
   */
  String operator;
  ValueProvider left;
  ValueProvider right;
  
  public BinaryExpression(NutritionScript item,
                          String operator,
                          ValueProvider left,
                          ValueProvider right){
    super(item);
    this.operator = operator;
    this.left = left;
    this.right = right;
  }

  public double getValue(){
    double leftValue = left.getValue();
    double rightValue = right.getValue();
    if(operator.equals("+"))
      return leftValue + rightValue;
    else if (operator.equals("-"))
      return leftValue - rightValue;
    else if (operator.equals("/")) // may be division by 0
      return leftValue / rightValue;
    else if (operator.equals("*"))
      return leftValue * rightValue;
    else if (operator.equals("!=")){
      if(leftValue!=rightValue) return 1; else return 0;
    }else if (operator.equals("==")){
      if(leftValue==rightValue) return 1; else return 0;
    }else if (operator.equals("&&")){ // and - non zero is true
      // Any non-zero value counts as true. For example, 2 && 0 gives 0, and 2 && -3 gives 1.
      if(leftValue==0 || rightValue==0){ return 0; } else return 1;
    }else if (operator.equals("||")){ // or
      if(leftValue==0 && rightValue==0) { return 0; } else return 1;
    }else if (operator.equals(">=")){
      if(leftValue>=rightValue){ return 1; } else return 0;
    }else if (operator.equals("<=")){
      if(leftValue<=rightValue){ return 1; } else return 0;
    }else if (operator.equals(">")){
      if(leftValue>rightValue){ return 1; } else return 0;
    }else if (operator.equals("<")){
      if(leftValue<rightValue){ return 1; } else return 0;
    }
    return 0; // unknown operator
  }

  /**
   * Calls getValue, so both operands are evaluated again. The output reads like "(a)+(b) = 5.0".
   */
  public String toString(){
    return 
      "("+left.toString()+")"+operator+"("+right.toString()+")"+
      " = "+String.valueOf(getValue());
  }
}
