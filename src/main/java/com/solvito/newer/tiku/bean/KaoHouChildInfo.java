/*
 * Public-field holder for a subject's id, name, paper id and Online value.
 */
package com.solvito.newer.tiku.bean;

public class KaoHouChildInfo {
     public int SubjectId;
     public int PaperId;
     public String SubjectName;
     public int Online;
}
